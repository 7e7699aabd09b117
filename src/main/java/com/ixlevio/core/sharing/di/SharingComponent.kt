/*
 * Declares an empty Dagger module and a subcomponent that installs it, with no bindings and no
 * entry points.
 */
package com.ixlevio.core.sharing.di

import dagger.Module
import dagger.Subcomponent

@Module
class SharingModule

@Subcomponent(modules = [SharingModule::class])
interface SharingComponent
