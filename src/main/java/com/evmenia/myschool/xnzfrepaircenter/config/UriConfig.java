/*
 * Declares an empty class with no fields or methods.
 */
package com.evmenia.myschool.xnzfrepaircenter.config;

public class UriConfig {
}
