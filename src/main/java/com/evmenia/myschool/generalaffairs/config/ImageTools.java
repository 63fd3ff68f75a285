/*
 * Builds leave-image query URLs that embed a JSON params object holding the current user's stored
 * password as the token and an image id. getImgUri prefixes the id with "FDY", while getBigImgUri
 * uses the id as given. getImgListUri splits a comma-separated id string and pairs each kept id
 * with its URL.
 */
package com.evmenia.myschool.generalaffairs.config;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.StringTool;
import com.evmenia.myschool.generalaffairs.entity.leave.NetImageEntity;

import java.util.ArrayList;
import java.util.List;

public class ImageTools {
    public static String getImgUri(String id){
        return "http://www.school.example:8086/magus/leaveapi/queryLeaveImage?params={\"token\":\"" + GlobalParams.getUserPassword() + "\",\"applyLeaveImgId\":\"FDY" + id + "\"}";
    }
    public static List<NetImageEntity> getImgListUri(String id){
        List<NetImageEntity> netImageEntityList = new ArrayList<>();
        // id must be non-null. For "12,,34" the pieces are "12", "" and "34"; the empty piece is
        // skipped by isNotNull, which yields two entities.
        String[] ids = id.split(",");
        for (String netId : ids){
            if (StringTool.isNotNull(netId)){
                String netUri = getImgUri(netId);
                NetImageEntity netImageEntity = new NetImageEntity();
                netImageEntity.setNetUri(netUri);
                netImageEntity.setNetId(netId);
                netImageEntityList.add(netImageEntity);
            }

        }

        return netImageEntityList;
    }

    public static String getBigImgUri(String id){
        return "http://www.school.example:8086/magus/leaveapi/queryLeaveImage?params={\"token\":\"" + GlobalParams.getUserPassword() + "\",\"applyLeaveImgId\":\"" + id + "\"}";
    }
}
