/*
 * Field specialised to Integer values, with no members of its own.
 */
package com.jalviren.db.field;

public class IntegerField extends Field<Integer> {

}
