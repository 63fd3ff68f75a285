/*
 * A data holder for a response with a switch flag, a list of enrollment-year entries and a list of
 * units, shaped like the sample below. Its getters and setters store and return the list
 * references directly, without copying.
 */
package com.evmenia.myschool.generalaffairs.entity.addClass;

import java.util.List;

public class AddClassEntity {

    /**
     * fdyrefSwitch : Y
     * rxnf : [{"rxnfBh":"A","rxnfName":"2017级"}]
     * unitList : [{"unitBh":"001","unitName":"土木工程系","majorList":[]}]
     */

    private String fdyrefSwitch;
    /**
     * In the sample, each entry pairs a code (rxnfBh) with a display name (rxnfName); a unit can
     * carry its own major list.
     */
    private List<RxnfBean> rxnf;
    private List<UnitListBean> unitList;

    public String getFdyrefSwitch() {
        return fdyrefSwitch;
    }

    public void setFdyrefSwitch(String fdyrefSwitch) {
        this.fdyrefSwitch = fdyrefSwitch;
    }

    public List<RxnfBean> getRxnf() {
        return rxnf;
    }

    public void setRxnf(List<RxnfBean> rxnf) {
        this.rxnf = rxnf;
    }

    public List<UnitListBean> getUnitList() {
        return unitList;
    }

    public void setUnitList(List<UnitListBean> unitList) {
        this.unitList = unitList;
    }

}
