package widget;

import android.content.Context;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.accessibility.AccessibilityManager;
import android.widget.AdapterView;
import android.widget.Filterable;
import android.widget.ListAdapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatAutoCompleteTextView;
import androidx.appcompat.widget.ListPopupWindow;

import com.google.android.material.textfield.TextInputLayout;

import v0.b_2;

/**
 * AutoCompleteTextView that shows its own modal drop down popup when touch
 * exploration is enabled and the input type is none.
 */
public class AccessibleAutoCompleteView extends AppCompatAutoCompleteTextView {

  @Nullable private final AccessibilityManager accessibilityManager;

  @NonNull private final ListPopupWindow dropDownPopup;

  public AccessibleAutoCompleteView(
      @NonNull Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, b_2.autoCompleteTextViewStyle);
  }

  public AccessibleAutoCompleteView(
      @NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    accessibilityManager = (AccessibilityManager) context
        .getSystemService(Context.ACCESSIBILITY_SERVICE);

    dropDownPopup = new ListPopupWindow(getContext());
    // Make sure we hide the keyboard before showing the popup.
    dropDownPopup.setModal(true);
    dropDownPopup.setAnchorView(this);
    dropDownPopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NOT_NEEDED);
    dropDownPopup.setAdapter(getAdapter());
    dropDownPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(
          AdapterView<?> parent, View view, int position, long id) {
        Object selectedItem = position < 0
            ? dropDownPopup.getSelectedItem()
            : getAdapter().getItem(position);

        applyItemText(selectedItem);

        AdapterView.OnItemClickListener listener = getOnItemClickListener();
        if(listener != null) {
          if (view == null || position < 0) {
            view = dropDownPopup.getSelectedView();
            position = dropDownPopup.getSelectedItemPosition();
            id = dropDownPopup.getSelectedItemId();
          }
          listener.onItemClick(dropDownPopup.getListView(), view, position, id);
        }

        // Make sure we always hide the popup after clicking an item.
        dropDownPopup.dismiss();
      }
    });
  }

  @Nullable
  private TextInputLayout findTextInputLayout() {
    ViewParent parent = getParent();
    while (parent != null) {
      if (parent instanceof TextInputLayout) {
        return (TextInputLayout) parent;
      }
      parent = parent.getParent();
    }
    return null;
  }

  private <T extends ListAdapter & Filterable> void applyItemText(Object selectedItem) {
    // Below API 17, save the current adapter, remove it, set the text,
    // then set the adapter again.
    if (Build.VERSION.SDK_INT >= 17) {
      setText(convertSelectionToString(selectedItem), false);
    } else {
      T adapter = (T) getAdapter();
      setAdapter(null);
      setText(convertSelectionToString(selectedItem));
      setAdapter(adapter);
    }
  }

  @Nullable
  @Override
  public CharSequence getHint() {
    TextInputLayout layout = findTextInputLayout();
    // Return TextInputLayout's hint when it should be visible. Otherwise, return the
    // AutoCompleteTextView's hint.
    return layout != null && layout.J()
        ? layout.getHint()
        : super.getHint();
  }

  @Override
  public <T extends ListAdapter & Filterable> void setAdapter(@Nullable T adapter) {
    super.setAdapter(adapter);
    // Also set the adapter on our drop down popup.
    dropDownPopup.setAdapter(getAdapter());
  }

  @Override
  public void showDropDown() {
    if (getInputType() == InputType.TYPE_NULL
        && accessibilityManager != null
        && accessibilityManager.isTouchExplorationEnabled()) {
      // With touch exploration on and no input type, show our own modal popup.
      dropDownPopup.show();
    } else {
      // Don't do anything fancy here, let the super class do what it would normally.
      super.showDropDown();
    }
  }

}
