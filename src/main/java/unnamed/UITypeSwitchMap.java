package unnamed;

import com.ads.api.beans.kv.KeyValue;

/**
 * Case numbers of the UI types for the switches in KeyValueDao, by the type's ordinal: 1 to 3 for
 * the list types (LIST, COMBOBOX, RADIO), whose values are options, 4 for COLORPICKER, 0 for the
 * rest.
 */
public final class UITypeSwitchMap {

	public static final int[] UI_TYPE = new int[KeyValue.UIType.values().length];

	static {
		UI_TYPE[KeyValue.UIType.LIST.ordinal()] = 1;
		UI_TYPE[KeyValue.UIType.COMBOBOX.ordinal()] = 2;
		UI_TYPE[KeyValue.UIType.RADIO.ordinal()] = 3;
		UI_TYPE[KeyValue.UIType.COLORPICKER.ordinal()] = 4;
	}

	private UITypeSwitchMap() {
	}
}
