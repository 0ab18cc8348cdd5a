/*
 * Each constant's name is what SelectorBak writes between rule statements as the SQL keyword.
 */
package com.jalviren.db;

/**
 *  过滤条件链接符
 */
public enum FilterConnect {

    AND,

    OR

}
