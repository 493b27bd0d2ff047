package com.jaldenia.lib.engine;

/**
 * The user block of the hello answer; the engine reads none of its values.
 */
class UserModel {
}
