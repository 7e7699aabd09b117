package com.ixlevio.fleet.overview.di

import dagger.Module
import dagger.Subcomponent

@Module
class OverviewModule

@Subcomponent(modules = [OverviewModule::class])
interface OverviewComponent
