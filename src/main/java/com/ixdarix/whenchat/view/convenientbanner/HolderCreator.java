/*
 * Has one abstract method, so a lambda or a method reference can serve as the creator.
 */
package com.ixdarix.whenchat.view.convenientbanner;

/**
 * Makes a new Holder for each banner page.
 */
public interface HolderCreator {

    Holder createHolder();
}
