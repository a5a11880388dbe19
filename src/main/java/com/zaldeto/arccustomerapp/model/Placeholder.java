package com.zaldeto.arccustomerapp.model;

// Empty payload type; the response's fields are not mapped.
public class Placeholder {

}
