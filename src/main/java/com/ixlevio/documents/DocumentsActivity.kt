package com.ixlevio.documents

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.fragment.NavHostFragment
import com.ixlevio.R

/** Hosts nav_graph_documents, starting at the add form of the intent's entity_type; the extras are the start arguments. */
class DocumentsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val host = NavHostFragment()
        supportFragmentManager.beginTransaction()
            .replace(android.R.id.content, host)
            .setPrimaryNavigationFragment(host)
            .commitNow()
        val graph = host.navController.navInflater.inflate(R.navigation.nav_graph_documents)
        when (intent.getStringExtra("entity_type")) {
            "company" -> graph.setStartDestination(R.id.addConsignerFragment)
            "driver" -> graph.setStartDestination(R.id.addDriverFragment)
            "user" -> graph.setStartDestination(R.id.addUserFragment)
            "vehicle" -> graph.setStartDestination(R.id.addVehicleFragment)
        }
        host.navController.setGraph(graph, intent.extras)
    }
}
