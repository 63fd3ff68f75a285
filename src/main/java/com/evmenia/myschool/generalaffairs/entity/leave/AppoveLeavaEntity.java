/*
 * Declares a public class with no fields or methods, so instances carry no data.
 */
package com.evmenia.myschool.generalaffairs.entity.leave;

public class AppoveLeavaEntity {
}
