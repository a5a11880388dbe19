package com.zaldeto.arccustomerapp.model.social;

/**
 * Event type of MyPostListsActivity's delete handler. No member is read.
 */
public class DeletePostResult {
}
