/*
 * Shows a bottom-anchored dialog with three linked wheels (province, city, county) and reports the
 * chosen names and positions to a listener when confirm is tapped. The constructor parses the
 * city.json asset once into a province array and two lookup maps. Turning a wheel refills the
 * wheels below it through onChanged, updateCities and updateCounties, which also keep the selected
 * names and the three index fields in step. show can preselect all three wheels by name through
 * selectIndex before the dialog appears.
 */
package com.drabetro.cloud.views;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.drabetro.cloud.utils.AssetUtils;
import com.drabetro.cloud.utils.wheelview.OnWheelChangedListener;
import com.drabetro.cloud.utils.wheelview.WheelView;
import com.drabetro.cloud.utils.wheelview.adapters.ArrayWheelAdapter;
import com.drabetro.hanshan.R;
import com.cmstopcloud.librarys.utils.FastJsonTools;
import com.cmstopcloud.librarys.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class AreaPicker implements OnWheelChangedListener {
    private Context context;
    private Dialog dialog;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView countyWheel;
    private JSONObject cityJson;
    /**
     * Maps a province name to its city names. It is filled once by loadCityData, and a province
     * whose JSON entry has no "city" array gets no entry.
     */
    private Map<String, String[]> cityMap = new HashMap();
    /**
     * Maps a city name to its county names. The key is the city name alone, so a later city with
     * the same name in another province replaces the earlier county list.
     */
    private Map<String, String[]> countyMap = new HashMap();
    private String[] provinces;
    private String selectedProvince;
    private String selectedCity;
    private String selectedCounty;
    private AreaPickerListener listener;
    /**
     * These three positions are what onCodeSelected reports. onChanged and selectIndex update
     * them, and so does show when it falls back to the wheels' current items.
     */
    private int provinceIndex;
    private int cityIndex;
    private int countyIndex;

    public AreaPicker(Context context) {
        initDialog(context);
    }
    /**
     * The steps run in this order: inflate the layout, create the dialog, load the data, fill the
     * province wheel, and then fill the city and county wheels through updateCities.
     */
    private void initDialog(Context context) {
        this.context = context;
        View view = LayoutInflater.from(context).inflate(
                R.layout.view_alertdialog_areapicker, null);
        dialog = new Dialog(context, R.style.AreaPickerDialogStyle);
        // The window is placed at the bottom of the screen; setWindowParams can later replace
        // this.
        dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM;
        dialog.getWindow().getDecorView().setPadding(0, 0, 0, 0);
        provinceWheel = (WheelView) view.findViewById(R.id.province);
        cityWheel = (WheelView) view.findViewById(R.id.city);
        countyWheel = (WheelView) view.findViewById(R.id.county);
        // This must run before the province adapter is built, because it is what fills provinces.
        loadCityData();
        provinceWheel.setViewAdapter(new ArrayWheelAdapter<>(context, provinces));
        provinceWheel.addChangingListener(this);
        cityWheel.addChangingListener(this);
        countyWheel.addChangingListener(this);
        provinceWheel.setVisibleItems(5);
        cityWheel.setVisibleItems(5);
        countyWheel.setVisibleItems(5);
        dialog.setContentView(view);
        // 添加按钮监听
        view.findViewById(R.id.alertdialog_addresspicker_cancel).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                });

        view.findViewById(R.id.alertdialog_addresspicker_confirm).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // Confirm does not close the dialog. The dialog is passed to both
                            // callbacks so the listener can dismiss it, and the names are reported
                            // before the indexes.
                            listener.onNameSelected(dialog, selectedProvince,
                                    selectedCity, selectedCounty);
                            listener.onCodeSelected(dialog, provinceIndex,
                                    cityIndex, countyIndex);
                        }
                    }
                });

        // Fills the city and county wheels for the province the wheel shows now, so all three
        // wheels agree before the dialog is first shown.
        updateCities();
    }

    /**
     * 更新区、县情况
     */
    private void updateCounties() {
        // The result depends on selectedProvince, so this must run after updateCities has set it.
        int active = cityWheel.getCurrentItem();
        // selectedCity is taken from the current province's list at the city wheel's position;
        // null for a province with no city list.
        selectedCity = cityMap.get(selectedProvince) != null ? cityMap.get(selectedProvince)[active] : null;
        // The default county is the first one in the city's list; it stays null when the city has
        // no list or the list is empty.
        if (countyMap != null && countyMap.get(selectedCity) != null && countyMap.get(selectedCity).length > 0) {
            selectedCounty = countyMap.get(selectedCity)[0];
        } else {
            selectedCounty = null;
        }
        String[] counties = countyMap.get(selectedCity);
        // A city without counties gets a single empty entry so the wheel still has something to
        // draw, while selectedCounty stays null.
        if (counties == null) {
            counties = new String[]{""};
        }
        countyWheel.setViewAdapter(new ArrayWheelAdapter<>(context, counties));
        countyWheel.setCurrentItem(0);
    }

    /**
     * Expects {"citylist":[{"name":..., "city":[{"name":..., "area":[county, ...]}]}]}. Every
     * province name goes into provinces. A province without "city" gets no cityMap entry, and a
     * city without "area" still appears in its province's list but gets no countyMap entry.
     */
    private void loadCityData() {
        try {
            if (cityJson == null) {
                String jsonStr = AssetUtils.readAssetFile(context, "city.json", "utf-8");
                cityJson = FastJsonTools.createJsonBean(jsonStr, JSONObject.class);
            }
        } catch (Exception e) {
            // A read or parse failure is only printed; cityJson stays null, the method returns
            // early, and provinces remains unset.
            e.printStackTrace();
        }
        if (cityJson == null) {
            return;
        }
        JSONArray obj;
        try {
            obj = cityJson.getJSONArray("citylist");
            if (obj == null) {
                return;
            }
            // The array is sized to every province, including those later skipped for having no
            // city list.
            provinces = new String[obj.size()];
            for (int i = 0; i < obj.size(); i++) {
                JSONObject pro = obj.getJSONObject(i);
                final String provinceName = pro.getString("name");
                provinces[i] = provinceName;
                JSONArray jsonCities;
                try {
                    jsonCities = pro.getJSONArray("city");
                    if (jsonCities == null) {
                        continue;
                    }
                } catch (Exception e) {
                    continue;
                }
                String[] cities = new String[jsonCities.size()];
                for (int ii = 0; ii < jsonCities.size(); ii++) {
                    JSONObject city = jsonCities.getJSONObject(ii);
                    final String cityName = city.getString("name");
                    cities[ii] = cityName;
                    JSONArray jsonCounties;
                    try {
                        jsonCounties = city.getJSONArray("area");
                        if (jsonCounties == null) {
                            continue;
                        }
                    } catch (Exception e) {
                        continue;
                    }
                    String[] counties = new String[jsonCounties.size()];
                    for (int iii = 0; iii < jsonCounties.size(); iii++) {
                        counties[iii] = jsonCounties.getString(iii);
                    }
                    countyMap.put(cityName, counties);
                }
                cityMap.put(provinceName, cities);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The parsed tree is dropped once its contents are copied into the maps, so another call
        // would read the asset again.
        cityJson = null;
    }

    /**
     * For example, with the province wheel at 2, selectedProvince becomes provinces[2] and the
     * city wheel shows that province's cities, starting at 0. updateCounties then refills the
     * county wheel from the first city.
     */
    private void updateCities() {
        int active = provinceWheel.getCurrentItem();
        selectedProvince = provinces[active];
        String[] cities = cityMap.get(selectedProvince);
        if (cities == null) {
            cities = new String[]{""};
        }
        cityWheel.setViewAdapter(new ArrayWheelAdapter<>(context, cities));
        cityWheel.setCurrentItem(0);
        updateCounties();
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (wheel == provinceWheel) {
            provinceIndex = newValue;
            cityIndex = 0;
            countyIndex = 0;
            updateCities();
        } else if (wheel == cityWheel) {
            cityIndex = newValue;
            countyIndex = 0;
            updateCounties();
        } else if (wheel == countyWheel) {
            countyIndex = newValue;
            // selectedCounty follows the county wheel position within the current city's list;
            // null for a city with no county list.
            selectedCounty = countyMap.get(selectedCity) != null ? countyMap.get(selectedCity)[newValue] : null;
        }
    }

    /**
     * Only a showing dialog is dismissed, so repeated calls do nothing.
     */
    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Preselects the wheels by name. For example, show("A", "B", null) finds A and B and stores
     * their positions, but gets -1 for the county, so the county wheel keeps the position
     * updateCounties gave it.
     */
    public void show(String province, String city, String county) {
        if(dialog.isShowing()) return;
        if (dialog != null) {
            // selectIndex also writes the matching index field, so a found province or city
            // updates what confirm will report even before the wheels move.
            int provinceIndex = selectIndex(1, provinces, province);
            int cityIndex = selectIndex(2, cityMap.get(province), city);
            int countyIndex = selectIndex(3, countyMap.get(city), county);
            // The dialog is shown first, and the wheel positions are applied afterwards.
            dialog.show();

            if (provinceIndex == -1 || cityIndex == -1) {
                // The wheels stay where they are: so do the indexes confirm reports.
                this.provinceIndex = provinceWheel.getCurrentItem();
                this.cityIndex = cityWheel.getCurrentItem();
                this.countyIndex = countyWheel.getCurrentItem();
                return;
            }
            // The wheels are set in province, city, county order, the same order in which each
            // list depends on the one above it.
            provinceWheel.setCurrentItem(provinceIndex);
            cityWheel.setCurrentItem(cityIndex);

            if (countyIndex == -1) {
                return;
            }
            countyWheel.setCurrentItem(countyIndex);
        }
    }

    /**
     * Returns the position of str in strArr. It returns -1 when the array is null, str is empty,
     * or nothing matches, and the first match wins when there are duplicates. On a match, type 1,
     * 2 or 3 also stores the position in provinceIndex, cityIndex or countyIndex.
     */
    private int selectIndex(int type, String[] strArr, String str) {
        if (strArr != null) {
            if (StringUtils.isEmpty(str)) {
                return -1;
            } else {
                for (int i = 0; i < strArr.length; i++) {
                    String item = strArr[i];
                    if (str.equals(item)) {
                        switch (type) {
                            case 1:
                                provinceIndex = i;
                                break;
                            case 2:
                                cityIndex = i;
                                break;
                            case 3:
                                countyIndex = i;
                                break;
                            default:
                                break;
                        }
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Replaces all the window attributes, including the bottom gravity set in initDialog unless
     * params carries it too.
     */
    public void setWindowParams(WindowManager.LayoutParams params) {
        if (dialog != null) {
            dialog.getWindow().setAttributes(params);
        }
    }

    /**
     * Returns the dialog window's own attributes object, or a fresh default one when there is no
     * dialog.
     */
    public WindowManager.LayoutParams getWindowParams() {
        if (dialog == null) {
            return new WindowManager.LayoutParams();
        }
        return dialog.getWindow().getAttributes();
    }

    public void setListener(AreaPickerListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks are made on each confirm tap, names first and positions second.
     */
    public interface AreaPickerListener {
        public void onNameSelected(Dialog dialog, String province, String city, String county);

        public void onCodeSelected(Dialog dialog, int province, int city, int county);
    }

}
