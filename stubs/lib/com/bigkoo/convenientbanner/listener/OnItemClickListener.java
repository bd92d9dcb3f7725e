// Stand-in for ConvenientBanner's OnItemClickListener (com.bigkoo.convenientbanner): a tapped page.
package com.bigkoo.convenientbanner.listener;

public interface OnItemClickListener {
    void onItemClick(int position);
}
