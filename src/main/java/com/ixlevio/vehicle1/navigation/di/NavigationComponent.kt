/*
 * Declares an empty Dagger module and a subcomponent that installs it; neither declares any
 * binding.
 */
package com.ixlevio.vehicle1.navigation.di

import dagger.Module
import dagger.Subcomponent

@Module
class NavigationModule

@Subcomponent(modules = [NavigationModule::class])
interface NavigationComponent
