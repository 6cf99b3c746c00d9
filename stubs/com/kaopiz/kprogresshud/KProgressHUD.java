// Stand-in for the KProgressHUD library, which no registry here serves: EditStickrsScreen only declares a field of this type.
package com.kaopiz.kprogresshud;

public class KProgressHUD {
}
