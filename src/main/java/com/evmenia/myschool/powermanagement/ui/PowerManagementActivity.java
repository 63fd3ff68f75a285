/*
 * Shows the user's room, remaining power, price and latest reading time fetched from the server.
 * onCreate sets the layout and calls initView, which binds the text views, sets the title,
 * installs the handler and then sends the request. The request is tagged with message code 1; when
 * the handler receives that code it parses the JSON into PowerEntity, formats the values into a
 * PowerVo, and showGUi writes them to the views.
 */
package com.evmenia.myschool.powermanagement.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evmenia.common.BaseActivity;
import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.powermanagement.repostiory.entity.PowerEntity;
import com.evmenia.myschool.powermanagement.repostiory.vo.PowerVo;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * 电量管理界面
 */
public class PowerManagementActivity extends BaseActivity {
    private PowerVo vo;
    //页面元素
    private TextView title, houseTv, surplus, newTime, price;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.power_management_activity);
        initView();
    }

    public void initView(){
        title = (TextView) findViewById(R.id.tv_common_title);
        houseTv = (TextView) findViewById(R.id.power_house_tv);
        surplus = (TextView) findViewById(R.id.power_surplus);
        newTime = (TextView) findViewById(R.id.power_new_time);
        price = (TextView) findViewById(R.id.power_price);
        title.setText("电量管理");
        // initHandler must run before getData, because NetParam is built with the current value of
        // the inherited handler field.
        initHandler();
        getData();
    }

    /**
     * Only the back button is handled, closing the screen; clicks from any other view fall through
     * and do nothing.
     */
    public void titlebuttonclick(View view){
        switch (view.getId()){
            case R.id.common_back:
                finish();
                break;
        }
    }

    private void initHandler() {
        handler=new BaseHandler(this){
            @Override
            public void handleMsg(int what, String info) {
                super.handleMsg(what, info);
                // Only code 1, the tag given to the power info request in getData, gets extra
                // handling; other codes get only the base handling.
                switch (what){
                    case 1:
                        vo = new PowerVo();
                       PowerEntity powerEntity = (PowerEntity) JsonTool.paraseObject(info, new TypeToken<PowerEntity>(){}.getType());
                        vo.setHouseNo("房间号："+powerEntity.powerInfo.room);
                        vo.setNewTime(powerEntity.powerInfo.readingDate);
                        vo.setSurplusPower(powerEntity.powerInfo.remain+"度");
                        // Because price is a double, concatenation prints it in Java's double
                        // form: a price of 1 becomes "1.0元/度" and 0.5 becomes "0.5元/度".
                        vo.setPrice(powerEntity.powerInfo.price+"元/度");
                        showGUi();
                        break;
                }
            }
        };
    }

    /**
     * Reads vo, so it may only run after the handler has built it; it also closes the progress
     * shown by getData.
     */
    void showGUi() {
        closeProgress();
        surplus.setText(vo.getSurplusPower());
        houseTv.setText(vo.getHouseNo());
        price.setText(vo.getPrice());
        newTime.setText(vo.getNewTime());
    }

    private void getData() {
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", GlobalParams.getUserPassword());
        // The last argument, 1, is the message code that handleMsg matches when the reply arrives.
        NetParam netParam=new NetParam(this,"/powerapi/getPowerInfo",params,handler,1);
        netConnect.addNet(netParam);
    }

}
