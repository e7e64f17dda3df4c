/*
 * Callback that receives the position of a clicked item.
 */
package com.Telsalor.neonbutterflies;

public interface ItemClickListener {
    void onItemClick(int position);
}
