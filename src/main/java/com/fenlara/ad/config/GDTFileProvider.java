/*
 * An empty subclass of the AndroidX FileProvider that adds no behavior of its own.
 */
package com.fenlara.ad.config;

import androidx.core.content.FileProvider;

public class GDTFileProvider extends FileProvider {
}
