package sticker.my.photo.utils;

import b.i.b.b_2;

/**
 * Declares no members, so all behaviour is inherited unchanged.
 */
public class GenericFileProvider extends b_2 {
}
