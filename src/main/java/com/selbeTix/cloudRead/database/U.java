/*
 * Declares an empty public class with no fields or methods.
 */
package com.selbeTix.cloudRead.database;

public class U {
}
