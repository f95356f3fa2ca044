/* Stand-in for the native calendar_lib that me.iweek.DDate.DDate loads; no native method is called on any job path. */
