/*
 * Subclasses FileProvider unchanged, giving the app its own provider class.
 */
package sticker.my.photo.utils;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {
}
