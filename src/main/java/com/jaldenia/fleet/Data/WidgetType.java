/*
 * Lists the kinds of form widget; ACustomFormWidget marks only Unknown as valid when it is
 * created.
 */
package com.jaldenia.fleet.Data;

public enum WidgetType {
    TextInput,
    MultipleChoice,
    SingleChoice,
    DropDown,
    Unknown
}
