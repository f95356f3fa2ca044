/*
 * Handles the confirm dialog's positive button. It reports result 1 with true to the
 * OptionCheckListener, then dismisses the picker's message dialog when one exists.
 */
package com.nornenix.calendar.dialog;

import android.view.View;

import com.nornenix.calendar.ui.base.OptionCheckListener;

final class PositiveClickListener
  implements View.OnClickListener
{
  final CalendarPickerDialog owner;
  private final OptionCheckListener callback;
  private final int result;

  PositiveClickListener(CalendarPickerDialog owner, OptionCheckListener callback)
  {
    this.owner = owner;
    this.callback = callback;
    this.result = 1;
  }

  @Override
  public final void onClick(View view)
  {
    this.callback.onOptionChecked(this.result, true);
    if (this.owner.messageDialog != null)
      this.owner.messageDialog.dismiss();
  }
}
