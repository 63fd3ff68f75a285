/*
 * Declares an empty public class with no fields, constants or methods.
 */
package com.evmenia.myschool.newcampuscard.config;

public class UriConfig {
}
