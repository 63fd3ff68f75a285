package com.evmenia.myschool.nightlaysign.entity;

/**
 * 检查单位
 *
 */

public class UnitInfo {
    /*[
      {
        "unitName": "授工135",
        "unitBh": "1"
      },
      {
        "unitName": "授工136",
        "unitBh": "2"
      },
      {
        "unitName": "授工137",
        "unitBh": "3"
      },
      {
        "unitName": "授工138",
        "unitBh": "4"
      }]*/
    //    单位名称
    public String unitName;
    //    单位号
    public String unitBh;

}
