// Stand-in for the Pangle ad SDK's plugin host (not rebuilt): the package read from a plugin file.
package com.bytedance.pangle.e.a;

public class e_2 {
    public String a;
}
