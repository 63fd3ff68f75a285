package com.evmenia.myschool.generalaffairs.ui.adapter.contactlist;

/**
 * Declares no members and extends no adapter base class.
 */
public class ContactListAdapter {

}
