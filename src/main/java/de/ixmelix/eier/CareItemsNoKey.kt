package de.ixmelix.eier
