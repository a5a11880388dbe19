/*
 * Declares an empty public class with no fields or methods.
 */
package com.zaldeto.arccustomerapp.social;

public class Placeholder {
}
