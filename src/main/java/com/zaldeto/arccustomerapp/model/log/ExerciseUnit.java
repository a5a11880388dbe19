/*
 * Empty class with no fields or methods; it carries no data.
 */
package com.zaldeto.arccustomerapp.model.log;

public class ExerciseUnit {
}
