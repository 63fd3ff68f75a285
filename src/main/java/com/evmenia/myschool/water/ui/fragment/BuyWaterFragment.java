/*
 * Drives a water-ordering screen. The user picks a campus, building, floor and room from four
 * chained spinners and a product from a fifth, then submits an order. Every server call goes
 * through NetConnect with the shared handler and a distinct what code, and handleMsg dispatches
 * each reply by that code. The location chain runs area list (2), then the user's saved location
 * (3), then buildings (4), floors (5) and rooms (6), with each reply starting the next request;
 * products (7) are requested separately. greetInfo and productInfo hold the current choice:
 * validate checks it, and the buy button asks the server (1) before placing the order (8).
 */
package com.evmenia.myschool.water.ui.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.evmenia.common.GlobalParams;
import com.evmenia.common.JsonTool;
import com.evmenia.common.UiTool;
import com.evmenia.common.http.BaseHandler;
import com.evmenia.common.http.NetConnect;
import com.evmenia.common.http.NetParam;
import com.evmenia.myschool.R;
import com.evmenia.myschool.water.entity.GreetInfo;
import com.evmenia.myschool.water.entity.GreetTreeInfo;
import com.evmenia.myschool.water.entity.ProductInfo;
import com.evmenia.myschool.water.ui.activity.WaterActivity;
import com.evmenia.myschool.water.ui.adapter.AreaSpinnerAdapter;
import com.evmenia.myschool.water.ui.adapter.WaterProductAdapter;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BuyWaterFragment extends Fragment {

    private Spinner areaSpinner;
    private Spinner banSpinner;
    private Spinner floorSpinner;
    private Spinner roomSpinner;
    private Spinner prodSpinner;

    private Button buyWaterBtn;

    /**
     * Shared by every request in this fragment; the int given to each NetParam comes back as
     * uniWhat in handleMsg and selects the case that handles the reply.
     */
    private BaseHandler handler;

    /**
     * Current location choice. It is null until the saved-location reply (what 3) arrives, and
     * each spinner listener rewrites its own level and clears every level below it.
     */
    private GreetInfo greetInfo;
    /**
     * Chosen product. It is set to the first product when the list loads, or null if that list is
     * empty, and replaced on each product spinner selection.
     */
    private ProductInfo productInfo;

    private LinearLayout back;
    private TextView title;

    public BuyWaterFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_buy_water, container, false);
        // setUpView must run before the two requests below, because it creates the handler they
        // pass to NetParam.
        setUpView(view);
        // Starts the location chain (what 2) and the product request (what 7); nothing here orders
        // the two replies against each other.
        initAreaList();
        initProdInfo();
        return view;
    }

    private void setUpView(View view) {
        areaSpinner = (Spinner) view.findViewById(R.id.school_area_s);
        banSpinner = (Spinner) view.findViewById(R.id.school_ban_s);
        floorSpinner = (Spinner) view.findViewById(R.id.school_floor_s);
        roomSpinner = (Spinner) view.findViewById(R.id.school_room_s);
        prodSpinner = (Spinner) view.findViewById(R.id.water_prod_s);
        buyWaterBtn = (Button) view.findViewById(R.id.buy_water_btn);
        buyWaterBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server check runs only when every level and a product are set; otherwise
                // validate has already shown a toast for the first missing one.
                if(validate()) {
                    validatePreOrder();
                }
            }
        });
        back = (LinearLayout) view.findViewById(R.id.common_back_btn);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Looks up the main screen class by key, and does nothing if none is found. Unlike
                // CompanyDescFragment, this does not finish the current activity.
                Class<?> clazz = UiTool.getUiClass(getActivity(), "uikey_main");
                if (clazz == null) {
                    return;
                }

                Intent intent = new Intent(getActivity(), clazz);
                startActivity(intent);
            }
        });
        title = (TextView) view.findViewById(R.id.tv_common_title);
        title.setText("一键订水");

        handler = new BaseHandler(getActivity()) {
            @Override
            public void handleFirst() {
                super.handleFirst();
            }

            @Override
            public void handleMsg(int uniWhat, String obj) {
                super.handleMsg(uniWhat, obj);

                // Each case matches the what code passed by one of the request methods below.
                switch (uniWhat) {
                    case 1:
                        try {
                            // parseBoolean yields true only for the text "true" in any case and
                            // false for anything else, including null. So any other reply shows
                            // the confirm dialog instead of ordering directly.
                            boolean flag = Boolean.parseBoolean(obj);
                            if(flag) {
                                buyWaterOrder();
                            } else {
                                confirmDialog();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        // Top-level area list. Once it is shown, the user's saved location is
                        // fetched so that it can be preselected.
                        ArrayList<GreetTreeInfo> greetList = (ArrayList<GreetTreeInfo>) JsonTool.paraseObject(obj, new TypeToken<ArrayList<GreetTreeInfo>>() {}.getType());
                        AreaSpinnerAdapter areaSpinnerAdapter = new AreaSpinnerAdapter(getActivity(), greetList);
                        areaSpinner.setAdapter(areaSpinnerAdapter);

                        initUserBanInfo();
                        break;
                    case 3:
                        // greetInfo is first assigned here, so tapping buy before this reply
                        // arrives stops at validate's null check.
                        greetInfo = JsonTool.paraseObject(obj, GreetInfo.class);

                        // An empty campusId selects row 0. An id not found in the list leaves the
                        // spinner's selection unchanged.
                        setSpinnerItemSelectedByValue(areaSpinner, greetInfo.campusId);
                        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                AreaSpinnerAdapter adapter = (AreaSpinnerAdapter) areaSpinner.getAdapter();
                                GreetTreeInfo item = adapter.getItem(position);
                                Log.d("TAG", item.codeName);
                                // Choosing a campus resets every lower level to null and drops the
                                // lower adapters so no stale building, floor or room stays shown
                                // or selected. The emptied ids then let cases 4 to 6 default to
                                // the first item of each new list.
                                greetInfo.campusId = item.id;
                                greetInfo.campusName = item.codeName;
                                greetInfo.buildId = null;
                                greetInfo.buildName = null;
                                greetInfo.floorId = null;
                                greetInfo.floorCode = null;
                                greetInfo.roomId = null;
                                greetInfo.roomCode = null;

                                banSpinner.setAdapter(null);
                                floorSpinner.setAdapter(null);
                                roomSpinner.setAdapter(null);

                                initBanInfo(item.id);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        // Continues the chain with the saved campus id, which may be empty if the
                        // saved location has none.
                        initBanInfo(greetInfo.campusId);

                        break;
                    case 4:
                        ArrayList<GreetTreeInfo> banList = (ArrayList<GreetTreeInfo>) JsonTool.paraseObject(obj, new TypeToken<ArrayList<GreetTreeInfo>>() {}.getType());
                        AreaSpinnerAdapter banSpinnerAdapter = new AreaSpinnerAdapter(getActivity(), banList);
                        banSpinner.setAdapter(banSpinnerAdapter);

                        // With no saved building, the first one becomes the default so the floor
                        // request has an id. For example, a campus with buildings [A, B] and an
                        // empty buildId ends with A selected and A's floors requested.
                        if(TextUtils.isEmpty(greetInfo.buildId) && banList != null && !banList.isEmpty()) {
                            GreetTreeInfo item = banList.get(0);
                            greetInfo.buildId = item.id;
                            greetInfo.buildName = item.codeName;
                        }

                        setSpinnerItemSelectedByValue(banSpinner, greetInfo.buildId);
                        banSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                AreaSpinnerAdapter adapter = (AreaSpinnerAdapter) banSpinner.getAdapter();
                                GreetTreeInfo item = adapter.getItem(position);
                                Log.d("TAG", item.codeName);
                                greetInfo.buildId = item.id;
                                greetInfo.buildName = item.codeName;
                                greetInfo.floorId = null;
                                greetInfo.floorCode = null;
                                greetInfo.roomId = null;
                                greetInfo.roomCode = null;

                                floorSpinner.setAdapter(null);
                                roomSpinner.setAdapter(null);

                                initFloorInfo(item.id);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        // Requests floors for whichever building greetInfo now holds: the saved
                        // one, the default first one, or a later user choice.
                        initFloorInfo(greetInfo.buildId);
                        break;
                    case 5:
                        List<GreetTreeInfo> floorList = (List<GreetTreeInfo>) JsonTool.paraseObject(obj, new TypeToken<ArrayList<GreetTreeInfo>>() {}.getType());
                        AreaSpinnerAdapter floorSpinnerAdapter = new AreaSpinnerAdapter(getActivity(), floorList);
                        floorSpinner.setAdapter(floorSpinnerAdapter);

                        // Same default rule as for buildings: an empty floorId takes the first
                        // floor of the new list.
                        if(TextUtils.isEmpty(greetInfo.floorId) && !floorList.isEmpty()) {
                            GreetTreeInfo item = floorList.get(0);
                            greetInfo.floorId = item.id;
                            greetInfo.floorCode = item.codeName;
                        }

                        setSpinnerItemSelectedByValue(floorSpinner, greetInfo.floorId);
                        floorSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                AreaSpinnerAdapter adapter = (AreaSpinnerAdapter) floorSpinner.getAdapter();
                                GreetTreeInfo item = adapter.getItem(position);
                                Log.d("TAG", item.codeName);
                                greetInfo.floorId = item.id;
                                greetInfo.floorCode = item.codeName;
                                greetInfo.roomId = null;
                                greetInfo.roomCode = null;

                                roomSpinner.setAdapter(null);

                                initRoomInfo(item.id);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        // Continues to the room level with the current floor id.
                        initRoomInfo(greetInfo.floorId);
                        break;
                    case 6:
                        List<GreetTreeInfo> roomList = (List<GreetTreeInfo>) JsonTool.paraseObject(obj, new TypeToken<ArrayList<GreetTreeInfo>>() {}.getType());
                        AreaSpinnerAdapter roomSpinnerAdapter = new AreaSpinnerAdapter(getActivity(), roomList);
                        roomSpinner.setAdapter(roomSpinnerAdapter);

                        // An empty roomId takes the first room, so a complete location exists
                        // without the user touching the room spinner.
                        if(TextUtils.isEmpty(greetInfo.roomId) && !roomList.isEmpty()) {
                            GreetTreeInfo item = roomList.get(0);
                            greetInfo.roomId = item.id;
                            greetInfo.roomCode = item.codeName;
                        }

                        setSpinnerItemSelectedByValue(roomSpinner, greetInfo.roomId);
                        // Room is the last level, so its listener only records the choice and
                        // starts no further request.
                        roomSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                AreaSpinnerAdapter adapter = (AreaSpinnerAdapter) roomSpinner.getAdapter();
                                GreetTreeInfo item = adapter.getItem(position);
                                Log.d("TAG", item.codeName);
                                greetInfo.roomId = item.id;
                                greetInfo.roomCode = item.codeName;
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                        break;
                    case 7:
                        List<ProductInfo> productList = (List<ProductInfo>) JsonTool.paraseObject(obj, new TypeToken<ArrayList<ProductInfo>>() {}.getType());
                        // Defaults to the first product so an order can be placed without touching
                        // the product spinner.
                        productInfo = productList.isEmpty() ? null : productList.get(0);
                        WaterProductAdapter productAdapter = new WaterProductAdapter(getActivity(), productList);
                        prodSpinner.setAdapter(productAdapter);
                        prodSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                WaterProductAdapter adapter = (WaterProductAdapter) prodSpinner.getAdapter();
                                ProductInfo item = adapter.getItem(position);
                                Log.d("TAG", item.prodName);
                                productInfo = item;
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                        break;
                    case 8:
                        // After a successful order, switches the host to tab 2; this cast requires
                        // the fragment to sit in a WaterActivity.
                        UiTool.showToast(getActivity(), "订水成功！");
                        ((WaterActivity)getActivity()).setTabSelection(2);
                        break;
                }
            }
        };
    }

    /**
     * Asks the server whether the order may go straight through. The reply arrives as what 1,
     * where true places the order and anything else opens confirmDialog.
     */
    private void validatePreOrder() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("token", GlobalParams.getUserPassword());

        final NetParam buyWaterParam = new NetParam(getActivity(), "/waterapi/waterContrast", paramsMap, handler, 1);
        NetConnect net = new NetConnect();
        net.addNet(buyWaterParam);
    }

    protected void confirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The message asks whether to order again after an order within three days. Only the
        // positive button goes on to buyWaterOrder; cancel just closes the dialog.
        builder.setMessage("您在三天内订过水，确认再次订水？");
        builder.setTitle("订水提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                buyWaterOrder();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Requests the top-level area list with no parameters; the reply is handled as what 2.
     */
    private void initAreaList() {
        NetParam buyWaterParam = new NetParam(getActivity(), "/waterapi/getGreetList", handler, 2);

        NetConnect net = new NetConnect();
        net.addNet(buyWaterParam);
    }

    /**
     * Fetches the user's saved location, sending the value from GlobalParams.getUserPassword as
     * the token; the reply is handled as what 3.
     */
    private void initUserBanInfo() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("token", GlobalParams.getUserPassword());

        NetParam buyWaterParam = new NetParam(getActivity(), "/waterapi/queryGreetInfo", paramsMap, handler, 3);

        NetConnect net = new NetConnect();
        net.addNet(buyWaterParam);
    }

    /**
     * Requests the children of the given area with stype C; the reply (what 4) fills the building
     * spinner.
     */
    private void initBanInfo(String areaId) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("stype", "C");
        paramsMap.put("id", areaId);

        NetParam buyWaterParam = new NetParam(getActivity(), "/waterapi/getGreetList", paramsMap, handler, 4);

        NetConnect net = new NetConnect();
        net.addNet(buyWaterParam);
    }

    /**
     * Same request with stype B and a building id; the reply (what 5) fills the floor spinner.
     */
    private void initFloorInfo(String banId) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("stype", "B");
        paramsMap.put("id", banId);

        NetParam buyWaterParam = new NetParam(getActivity(), "/waterapi/getGreetList", paramsMap, handler, 5);

        NetConnect net = new NetConnect();
        net.addNet(buyWaterParam);
    }

    /**
     * Same request with stype F and a floor id; the reply (what 6) fills the room spinner.
     */
    private void initRoomInfo(String floorId) {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("stype", "F");
        paramsMap.put("id", floorId);

        NetParam buyWaterParam = new NetParam(getActivity(), "/waterapi/getGreetList", paramsMap, handler, 6);

        NetConnect net = new NetConnect();
        net.addNet(buyWaterParam);
    }

    /**
     * Selects the row whose GreetTreeInfo id equals value. An empty value picks row 0, a match
     * picks the first matching row, and no match leaves the selection as it was. The spinner must
     * already hold an AreaSpinnerAdapter.
     */
    private static void setSpinnerItemSelectedByValue(Spinner spinner, String value){
        boolean isEmpty = TextUtils.isEmpty(value);
        if(isEmpty) {
            spinner.setSelection(0,true);
            return;
        }

        AreaSpinnerAdapter areaSpinnerAdapter = (AreaSpinnerAdapter)spinner.getAdapter();
        int k = areaSpinnerAdapter.getCount();
        for( int i=0;i<k;i++){

            GreetTreeInfo item = areaSpinnerAdapter.getItem(i);
            if(value.equals(item.id)){
                spinner.setSelection(i,true);
                break;
            }
        }
    }

    /**
     * Requests the product list with the token; the reply is handled as what 7.
     */
    private void initProdInfo() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("token", GlobalParams.getUserPassword());

        NetParam buyWaterParam = new NetParam(getActivity(), "/waterapi/queryWaterProductInfo", paramsMap, handler, 7);

        NetConnect net = new NetConnect();
        net.addNet(buyWaterParam);
    }

    /**
     * Checks the levels from campus down to product and stops at the first gap, showing that
     * level's toast. Each location level needs both its id and its name or code, so a level with
     * an id but no name still fails.
     */
    private boolean validate() {
         if(greetInfo == null) {
            UiTool.showToast(getActivity(), "请选择校区");
            return false;
        }
        if(TextUtils.isEmpty(greetInfo.campusId) || TextUtils.isEmpty(greetInfo.campusName)) {
            UiTool.showToast(getActivity(), "请选择校区");
            return false;
        }
        if(TextUtils.isEmpty(greetInfo.buildId) || TextUtils.isEmpty(greetInfo.buildName)) {
            UiTool.showToast(getActivity(), "请选择楼栋");
            return false;
        }
        if(TextUtils.isEmpty(greetInfo.floorId) || TextUtils.isEmpty(greetInfo.floorCode)) {
            UiTool.showToast(getActivity(), "请选择楼层");
            return false;
        }
        if(TextUtils.isEmpty(greetInfo.roomId) || TextUtils.isEmpty(greetInfo.roomCode)) {
            UiTool.showToast(getActivity(), "请选择房号");
            return false;
        }
        if(productInfo == null || TextUtils.isEmpty(productInfo.prodName)) {
            UiTool.showToast(getActivity(), "请选择产品");
            return false;
        }
        return true;
    }

    /**
     * Sends the building id and product id together with the display names of area, building,
     * floor and room. It reads greetInfo and productInfo without null checks, so callers reach it
     * only after validate has passed; the reply is handled as what 8.
     */
    private void buyWaterOrder() {
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("token", GlobalParams.getUserPassword());
        paramsMap.put("banId", greetInfo.buildId);
        paramsMap.put("prodId", String.valueOf(productInfo.prodId));
        paramsMap.put("schoolArea", greetInfo.campusName);
        paramsMap.put("schoolBan", greetInfo.buildName);
        paramsMap.put("schoolFloor", greetInfo.floorCode);
        paramsMap.put("schoolRoom", greetInfo.roomCode);

        final NetParam buyWaterParam = new NetParam(getActivity(), "/waterapi/addWaterInfo", paramsMap, handler, 8);
        NetConnect net = new NetConnect();
        net.addNet(buyWaterParam);
    }
}
