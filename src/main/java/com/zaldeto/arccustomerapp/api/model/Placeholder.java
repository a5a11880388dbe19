/*
 * Declares an empty class that holds no fields and defines no behaviour.
 */
package com.zaldeto.arccustomerapp.api.model;

public class Placeholder {
}
