// Stand-in for ConvenientBanner's CBViewHolderCreator (com.bigkoo.convenientbanner): one holder a page.
package com.bigkoo.convenientbanner.holder;

public interface CBViewHolderCreator<H> {
    H createHolder();
}
