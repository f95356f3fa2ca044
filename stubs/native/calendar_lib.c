/* Stand-in for the native calendar_lib that me.iweek.DDate.DDate loads; the app calls none of its native methods. */
