/*
 * Dagger members injector that fills the two fields of an li.a instance: field a receives the li
 * provider itself, unresolved, while field b receives one instance drawn from the ko.a provider at
 * injection time. Instances are built only through the static factory a.
 */
package com.vungle.publisher;

import dagger.MembersInjector;

import javax.inject.Provider;

// members injector for li.a
public final class ll implements MembersInjector {
    private final Provider<li> liProvider;
    private final Provider<ko.a> koProvider;

    // constructor
    private ll(Provider<li> liProvider, Provider<ko.a> koProvider) {

        this.liProvider = liProvider;
        this.koProvider = koProvider;
    }

    // factory method
    public static MembersInjector<li.a> a(Provider<li> liProvider, Provider<ko.a> koProvider) {

        return new ll(liProvider, koProvider);
    }

    @Override
    public final void injectMembers(Object adActivity) {
        li.a member = (li.a) adActivity;
        // A null target fails fast before either field is written.
        if (member == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {

            member.a = liProvider;     // set the li provider
            member.b = koProvider.get(); // set the ko.a instance
        }
    }
}
