/*
 * Stand-in for Android-PickerView's item interface (com.contrarywind:wheelview), which no
 * registry here serves: an item of the options picker shows getPickerViewText().
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
