/*
 * Handles the confirm dialog's negative button. It reports result 1 with false to the
 * OptionCheckListener, then dismisses the picker's message dialog when one exists.
 */
package com.nornenix.calendar.dialog;

import android.view.View;

import com.nornenix.calendar.ui.base.OptionCheckListener;

final class NegativeClickListener
  implements View.OnClickListener
{
  final CalendarPickerDialog owner;
  private final OptionCheckListener callback;
  private final int result;

  NegativeClickListener(CalendarPickerDialog owner, OptionCheckListener callback)
  {
    this.owner = owner;
    this.callback = callback;
    this.result = 1;
  }

  @Override
  public final void onClick(View view)
  {
    this.callback.onOptionChecked(this.result, false);
    if (this.owner.messageDialog != null)
      this.owner.messageDialog.dismiss();
  }
}
