/*
 * Shows one page of entries from the view model inside a gray-bordered frame. It collects three
 * state flows: the current page's entries, the total count and the page index. It shows a bold
 * header built from them, then the entries in a two-column grid on wide screens or a divided
 * single column otherwise, and ends with first, previous, next and last controls. Page changes and
 * selection are passed back to the view model as calls. The screen holds no state of its own and
 * redraws when the flows emit.
 */
package com.example.nlsaccess.ui.screens

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.nlsaccess.MainViewModel
import com.example.nlsaccess.ui.components.EntryItem
import com.example.nlsaccess.ui.components.PaginationControls

@Composable
fun EntriesTabScreen(
    viewModel: MainViewModel,
    modifier: Modifier = Modifier
) {
    // collectAsState keeps these values current while the screen is composed, so any new page,
    // count or index the view model emits redraws the header and list together.
    val pagedEntries by viewModel.pagedEntries.collectAsState()
    val totalCount by viewModel.totalCount.collectAsState()
    val currentPageIndex by viewModel.currentPageIndex.collectAsState()

    // Lógica de ancho responsivo
    val configuration = LocalConfiguration.current
    // The comparison is strict, so exactly 600 dp still gets one column; for example, a 411 dp
    // phone gets the list and an 800 dp tablet gets the grid.
    val isWide = configuration.screenWidthDp > 600

    // Inside the inner frame, weight(1f) on the grid or list gives it only the height left after
    // the header and controls, so a long page scrolls instead of pushing the pagination controls
    // off screen.
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Marco con borde visual para contener la lista y la paginación
        Column(
            modifier = Modifier
                .fillMaxSize() // Llena el espacio disponible
                .border(1.dp, Color.Gray) // Borde gris fino
                .padding(8.dp), // Padding interno para que el contenido no toque el borde
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Cabecera con datos de paginación
            Text(
                text = viewModel.formatEntriesHeader(totalCount, pagedEntries.size, currentPageIndex),
                modifier = Modifier.padding(bottom = 8.dp),
                fontWeight = FontWeight.Bold
            )

            // Lista/Grilla ocupando el espacio vertical restante
            if (isWide) {
                // Layout de 2 columnas
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    modifier = Modifier.weight(1f),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    items(pagedEntries) { entry ->
                        EntryItem(entry = entry) {
                            // The tap only reports the entry, and the view model decides what
                            // selecting it does.
                            viewModel.onSelectEntry(entry)
                        }
                    }
                }
            } else {
                // Layout de 1 columna
                LazyColumn(
                    modifier = Modifier.weight(1f)
                ) {
                    items(pagedEntries) { entry ->
                        EntryItem(entry = entry) {
                            viewModel.onSelectEntry(entry)
                        }
                        // Dividers appear only in the single-column layout, while the grid
                        // separates cells with 8 dp spacing.
                        HorizontalDivider()
                    }
                }
            }

            // Controles de paginación al final del marco
            PaginationControls(
                onFirst = { viewModel.goToFirstPage() },
                onPrev = { viewModel.goToPreviousPage() },
                onNext = { viewModel.goToNextPage() },
                onLast = { viewModel.goToEndPage() }
            )
        }
    }
}
