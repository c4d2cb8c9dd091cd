package com.fennotro.pro.util;

/** The other version's name for app.textutil.DensityUtil. */
public class DensityUtils extends app.textutil.DensityUtil {
}
