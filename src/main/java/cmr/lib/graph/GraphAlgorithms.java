package cmr.lib.graph;

import java.util.Vector;

/**
 * A library of algorithms that can be used on a Graph.
 */
public class GraphAlgorithms
{

	/**
	 * Removes any vertices without adjacencies.
	 */
	public static final void removeIsolatedVertices(Graph g)
	{
		// Vertices are collected first and removed after, because removal shifts indexes during
		// the scan.
		Vertex vertex;
		Vector cancelled = new Vector();

		//collect all vertices without adjacencies
		for (int index = 0; index < g.size(); index++)
		{
			vertex = g.getVertexByIndex(index);
			if (vertex.size() == 0)
				cancelled.addElement(vertex);

		} // end for
		
		// remove the collected vertices
		if (cancelled.size() > 0)
			g.removeVertices(new VertexIterator(cancelled));

	} //end method removeIsolatedVertices
	
	/**
	 * Removes any isolated edges.  An isolate edge is defined as two vertices which
	 * are only connected to each other (the only list items are each other).
	 */
	public static final void removeIsolatedEdges(Graph g)
	{
		
		// isolated edges are only in undirected graphs
		if (g.isUndirected())
		{
			Vector cancelled = new Vector();
			Vertex isolated, h1;
			
			for (int index = 0; index < g.size(); index++)
			{
				isolated = g.getVertexByIndex(index);
				// A vertex of degree one starts a dangling chain that is followed through
				// degree-two vertices.
				if (isolated.size() == 1)
				{
					//add its adjacent edge to the cancellation list;
					boolean done      = false;
					int initialId = isolated.getIdentifier();
					int currentId  = isolated.getAdjacencyByIndex(0).id;
					int lastId;
					Vector chain = new Vector();
					
					// add the isolated vertex to the chain
					chain.addElement(isolated);

					// A chain that loops back into a cycle of degree-two vertices never reaches a
					// stopping vertex, so the loop can run without end.
					do
					{
						// retrieve the current vertex
						h1 = g.getVertex(currentId);

						// if the vertex we are deleting is a dangling vertex,
						// then it is the end of the edge
						if (h1.size() == 1)
						{
							chain.addElement(h1);
							done = true;
						}
						else if (h1.size() == 2)
						{
							chain.addElement(h1);
							lastId = currentId;
							if (h1.getAdjacencyByIndex(0).id == initialId)
							{
								// The previous id is kept so the walk never turns back along the
								// edge it came in on.
								initialId = lastId;
								currentId  = h1.getAdjacencyByIndex(1).id;
							}
							else
							{
								initialId = lastId;
								currentId  = h1.getAdjacencyByIndex(0).id;
							} // end else
						} // end if
						else done = true;
	
					} while (!done);	

					// only a chain that ends at another dangling vertex is isolated
					if (h1.size() == 1)
						for (int c = 0; c < chain.size(); c++)
							cancelled.addElement(chain.elementAt(c));
				}
								
				// add any point vertices to the cancellation list
				else if (isolated.size() == 0)
				{
					cancelled.addElement(isolated);
				}
				
				
			} // end for

			//remove all of the collected vertices
			if (cancelled.size() > 0)
				g.removeVertices(new VertexIterator(cancelled));
				
		}
		else throw new GraphException("Graph must be undriected to delete the isolated edges.");
		
	} //end method removeIsolatedEdge 
	
	/**
	 * Traces the closed regions of an undirected graph and collects them in the given
	 * vector.  Tracing starts at hub vertices (more than two adjacencies), or at the last
	 * vertex if no hub was found.  Dangling paths met while tracing are removed from the graph.
	 * @return a boolean, true if no errors occurred; false if the graph is directed or a
	 * trace failed without a removable path.
	 */
	public static final boolean traceClosedRegions(Graph g, Vector regions)
	{
		// Becomes true when the graph is directed or a trace fails without any dangling path to
		// remove.
		boolean failed = false;
		int closedCount = 0;

		// clear the contents of the given Vector
		regions.removeAllElements();

		if (g.isUndirected())
		{
			boolean started = false;

			g.resetFlags();

			for (int index = 0; index < g.size(); index++)
			{
				//should only look at interesting vertices (those with more than two adjacencies)
				Vertex vertex = g.getVertexByIndex(index);
				// If no vertex has more than two adjacencies, the last vertex is used so a plain
				// cycle is still traced.
				if (vertex.size() > 2 || (index == g.size() - 1 && !started))
				{
					int startId = vertex.getIdentifier();
					started = true;

					boolean rescan;
					do
					{
						rescan = false;
						for (int adjIndex = 0; !rescan && adjIndex < vertex.size(); adjIndex++)
						{
							Adjacency adj = vertex.getAdjacencyByIndex(adjIndex);
							// BLACK adjacencies already border a found region and are not traced
							// again.
							if ((adj.flag & Adjacency.BLACK) == 0)
							{
								Vector eraseEdges = new Vector();
								GraphRegion polygon = new GraphRegion();

								//begin to trace across the unknown edge
								if (traceClosedRegion(startId, adj.id, closedCount, g, polygon, eraseEdges))
								{
									// BLACK on the whole boundary stops the same region from being
									// found from another start.
									setRegion(g, polygon, Adjacency.BLACK);

									// add the new polygon to the polygon list;
									regions.addElement(polygon);
									closedCount++;
								}
								else
								{
									if (eraseEdges.size() > 0)
									{
										// remove edges sequentially from the erase path!
										for (int j = 0; j < eraseEdges.size(); j++)
											g.removeEdge((Edge) eraseEdges.elementAt(j));
									}
									else
									{
										// Setting failed ends the rescan loop, which would
										// otherwise retry the same untraceable edge forever.
										failed = true;
									}

									// the adjacencies may have changed, so scan them again
									rescan = true;
								}
							}
						}
					} while (!failed && rescan);
				} // end if
			} // end for
		}
		
		else failed = true;
		
		return !failed;
		
	} // end of traceClosedRegions method

	private static final boolean traceClosedRegion(int firstId, int startId, int closedCount, Graph g, GraphRegion polygon, Vector EMA)
	{
		boolean finished = false;
		boolean closed = false;

		EMA.removeAllElements();
		polygon.removeAllElements();

		// The region id equals the count of regions found so far, so ids run 0, 1, 2 in discovery
		// order.
		polygon.setIdentifier(closedCount);

		// begin passing through the graph and tracing the area
		int index1 = firstId;
		int index2 = startId;
		// The start vertex opens the list and appears again at the end when the trace closes.
		polygon.addVertexId(index1);

		do
		{
			Vertex tempV1 = g.getVertex(index1);
			Vertex tempV2 = g.getVertex(index2);
			int foreIndex = tempV1.findIndex(index2);
			int backIndex = tempV2.findIndex(index1);

			// the edge was already passed in the other direction -- break loop
			if ((tempV2.getAdjacencyByIndex(backIndex).flag & Adjacency.GRAY) != 0)
			{
				// Meeting an edge already walked the other way marks an open path, whose edges are
				// collected for removal.
				traceToHub(index1, index2, g, EMA);
				finished = true;
			}

			else
			{
				polygon.addVertexId(index2);
				tempV1.getAdjacencyByIndex(foreIndex).flag |= Adjacency.GRAY;

				//continue to pass the edges unless we have returned to the first vertex
				if (index2 != firstId)
				{
					int size = tempV2.size();
					if (size > 1)
					{
						// turn to the adjacency preceding the one we came from
						index1 = index2;
						// Takes the adjacency just before the incoming one, wrapping round; for
						// backIndex 0 and size 3 this is index 2.
						index2 = tempV2.getAdjacencyByIndex((backIndex - 1 + size) % size).id;
					}
					else
					{
						// A vertex of degree one is a dead end, so the path back to a hub is
						// collected for removal.
						traceToHub(index1, index2, g, EMA);
						finished = true;
					}
				}
				else
				{
					finished = true;
					closed = true;
				}
	
			} // end else
			
		} while (!finished);

		// a closed region needs at least three distinct vertices
		if (closed && polygon.size() < 4)
		{
			// Prints the rejected degenerate trace to standard output.
			System.out.print(firstId + " " + startId + ": ");
			for (int i = 0; i < polygon.size(); i++)
				System.out.print(polygon.getVertexIdByIndex(i) + " ");
			System.out.println();
			closed = false;
		}

		// if the region is open then clear the flags of the traced path
		if (!closed)
		{
			// Clearing the flags lets the same edges be traced again after the graph is adjusted.
			setRegion(g, polygon, Adjacency.WHITE);
		}
		
		// return results of discovery
		return closed;
		
	} // end of traceClosedRegion



	/**
	 * Collects the edges of the path starting at the first node and passing through
	 * vertices with exactly two adjacencies until a vertex with any other number of
	 * adjacencies is reached.
	 */
	protected static final void traceToHub(int firstId, int startId, Graph g, Vector edges)
	{
		// Every edge walked is collected, including the last one into the stopping vertex.
		boolean finished = false;
		int currentId = startId;
		int lastId = firstId;

		do
		{
			Vertex tempV1 = g.getVertex(currentId);
			int nextId = currentId;
			// Edges go in walk order, so removing them in sequence trims the dangling path from
			// its start.
			edges.addElement(new Edge(lastId, nextId));

			// continue through vertices with two adjacencies, stop anywhere else
			if (tempV1.size() == 2)
			{
				if (tempV1.getAdjacencyByIndex(0).id == lastId)
					currentId = tempV1.getAdjacencyByIndex(1).id;
				else
					currentId = tempV1.getAdjacencyByIndex(0).id;
				// The walk stops at any vertex whose degree is not two, which is the hub or dead
				// end.
				lastId = nextId;
			}
			else finished = true;
			
		} while(!finished);
		// end do
		
	} // end of traceToHub method

	
	/**
	 * Sets the flag of every adjacency along the vertex path of the region to the specified flag value.
	 */
	protected static final void setRegion(Graph g, GraphRegion polygon, short flag)
	{	
		// Starts at 1 so each step flags the adjacency from the previous vertex to the current
		// one.
		for (int p = 1; p < polygon.size(); p++)
		{
			Vertex tempV1 = g.getVertex(polygon.getVertexIdByIndex(p-1));
	        // Every consecutive pair must still be adjacent, or findIndex gives an index that is
	        // not valid.
	        Adjacency adjacency = tempV1.getAdjacencyByIndex(tempV1.findIndex(polygon.getVertexIdByIndex(p)));
            adjacency.flag = flag;
   		} // end for
	} // end of setRegion method

} // end of GraphAlgorithms class
