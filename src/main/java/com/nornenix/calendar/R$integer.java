package com.nornenix.calendar;

/**
 * Integer resource ids use type byte 0x0c, so they can never equal a drawable id from the class
 * above, whose type byte is 0x02.
 */
public final class R$integer
{

    /**
     * Entry 1, though it is declared first. The id value, not the field order, selects the
     * resource.
     */
    public static final int taobao_xp_hl_tab_text_size_force_tb = 0x7f0c0001;
    /**
     * Entry 0 of the integer type, the lowest id in this class.
     */
    public static final int taobao_xp_hl_tab_text_size_tb = 0x7f0c0000;

}
