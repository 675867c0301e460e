// Stand-in for the enjoycode ItemPicker library (not served by any registry): only the members this app calls.
package info.enjoycode.itempicker;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class OptionsPopupWindow extends PickerPopup {
    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int options2, int options3);

        void onOptionsTextSelect(String options1Text, String options2Text, String options3Text);
    }

    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private final NumberPicker wheel3;
    private ArrayList<String> items1;
    private ArrayList<ArrayList<String>> items2;
    private ArrayList<ArrayList<ArrayList<String>>> items3;
    private boolean linkage;
    private OnOptionsSelectListener listener;

    public OptionsPopupWindow(Context context) {
        super(context);
        wheel1 = addWheel();
        wheel2 = addWheel();
        wheel3 = addWheel();
        wheel1.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (linkage && items2 != null) {
                setValues(wheel2, level2(newVal), 0);
                if (items3 != null) {
                    setValues(wheel3, level3(newVal, 0), 0);
                }
            }
        });
        wheel2.setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (linkage && items3 != null) {
                setValues(wheel3, level3(wheel1.getValue(), newVal), 0);
            }
        });
        setPicker(new ArrayList<String>(), null, null, false);
    }

    public void setPicker(ArrayList<String> optionsItems) {
        setPicker(optionsItems, null, null, false);
    }

    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items, boolean linkage) {
        setPicker(options1Items, options2Items, null, linkage);
    }

    public void setPicker(ArrayList<String> options1Items, ArrayList<ArrayList<String>> options2Items,
            ArrayList<ArrayList<ArrayList<String>>> options3Items, boolean linkage) {
        items1 = options1Items;
        items2 = options2Items;
        items3 = options2Items == null ? null : options3Items;
        this.linkage = linkage;
        wheel2.setVisibility(items2 == null ? NumberPicker.GONE : NumberPicker.VISIBLE);
        wheel3.setVisibility(items3 == null ? NumberPicker.GONE : NumberPicker.VISIBLE);
        setSelectOptions(0, 0, 0);
    }

    public void setSelectOptions(int option1) {
        setSelectOptions(option1, 0, 0);
    }

    public void setSelectOptions(int option1, int option2) {
        setSelectOptions(option1, option2, 0);
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        setValues(wheel1, items1, option1);
        setValues(wheel2, level2(wheel1.getValue()), option2);
        setValues(wheel3, level3(wheel1.getValue(), wheel2.getValue()), option3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        listener = optionsSelectListener;
    }

    @Override
    void onConfirm() {
        if (listener == null) {
            return;
        }
        int o1 = wheel1.getValue();
        int o2 = items2 == null ? 0 : wheel2.getValue();
        int o3 = items3 == null ? 0 : wheel3.getValue();
        listener.onOptionsSelect(o1, o2, o3);
        listener.onOptionsTextSelect(text(items1, o1), items2 == null ? "" : text(level2(o1), o2),
                items3 == null ? "" : text(level3(o1, o2), o3));
    }

    private List<String> level2(int option1) {
        return at(items2, linkage ? option1 : 0);
    }

    private List<String> level3(int option1, int option2) {
        return at(at(items3, linkage ? option1 : 0), linkage ? option2 : 0);
    }

    private static String text(List<String> items, int index) {
        String text = at(items, index);
        return text == null ? "" : text;
    }

    private static <E> E at(List<E> list, int index) {
        return list == null || index < 0 || index >= list.size() ? null : list.get(index);
    }
}
