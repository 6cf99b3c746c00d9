// Stand-in for the esafirm ImagePicker library, which no registry here serves: the return mode FirstScreenScreen passes.
package com.esafirm.imagepicker.features;

public enum ReturnMode {
    ALL
}
