/*
 * An empty class that declares no fields, constants or methods.
 */
package com.evmenia.myschool.welcomemodule.teacher.config;

public class UriConfig{
}
