/*
 * Declares an empty Dagger module and a subcomponent that installs it; neither declares any
 * binding.
 */
package com.ixlevio.trips.di

import dagger.Module
import dagger.Subcomponent

@Module
class TripsModule

@Subcomponent(modules = [TripsModule::class])
interface TripsComponent
