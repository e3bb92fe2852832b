/*
 * Groups string keys as constants; LEAF_KEY holds only card_id.
 */
package com.lanmezo.android.base.leaf.constant;

public interface LeafConstant
{

    public static class LEAF_KEY
    {
        public static final String CARD_ID = "card_id";
    }
}
