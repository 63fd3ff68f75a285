/*
 * Declares an empty class with no fields or methods.
 */
package com.evmenia.myschool.cslgevaluation.ui.comment;

public class CommentSpinnerAdapter {
}
