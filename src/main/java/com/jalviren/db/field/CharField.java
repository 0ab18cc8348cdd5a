/*
 * Field specialised to String values, with no members of its own.
 */
package com.jalviren.db.field;

public class CharField extends Field<String> {

}
