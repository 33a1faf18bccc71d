/*
 * Lets a fragment give out a bundle and receive one.
 */
package com.qualerex.vip.base;

import android.os.Bundle;

public interface IBundler
{
    public Bundle getBundle();
    
    public void fromFragment(Bundle bundle);
}
