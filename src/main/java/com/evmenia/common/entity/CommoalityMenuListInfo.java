/*
 * Groups menu entries under one type name; the list starts empty rather than null.
 */
package com.evmenia.common.entity;

import java.util.ArrayList;
import java.util.List;

public class CommoalityMenuListInfo {
    public String typeNmae;
    public List<CommoalityMenuInfo> commoalityMenuInfoList = new ArrayList<>();
}
