package cmr.lib.graph;

import cmr.lib.util.ArrayUtilities;

import java.util.Vector;

/**
 * The basic graph structure.  A graph may be directed (a node may have an adjacency
 * pointing to another node but not a return adjacency) or undirected (all edges are reciprocols).
 * By default, a graph is undirected.
 * <P>
 * It may require validation of all inserted vertices and edges.  Enabling this validation
 * causes any duplicate vertex with the same identifier to be rejected.  And this validation
 * insure that no duplicate edge insertions occur.  However, it adds overhead.
 */
public class Graph implements java.lang.Cloneable, java.io.Serializable
{
	/**
	 * Vector containing all vertices in this graph.
	 */
	protected Vector vertices = new Vector();
	
	/* Flag denoting if the next search requires a sort.
	 */
	protected boolean requiresSort = false;

	/**
	 * Last vertex ID that was assigned to one or a vertex
	 * added to the graph.
	 */
	protected int nextVertexId = 0;
	
	/**
	 * Is this graph undirected <i>(true)</i> or directed <i>(false)</i>
	 */
	protected boolean undirected;	
	
	
	/**
	 * Require vertices added to the graph to have a unique identifier (id #).  Enabling
	 * this option causes the graph to continually search for the presence of the vertex's
	 * id and vertexs to have edges between two specific vertices.  Only one of each will
	 * be allowed to exist.  This requires extra over head so use only when you are not sure
	 * that duplicate vertices/edges will exists.
	 */
	protected boolean requiresValidation = true;

	/**
	 * Default Constructor.  Creates an empty graph.
	 */
	public Graph()
	{
		undirected = true;
	}

	/**
	 * Creates an empty graph.
	 * @param direction <i>true</i> for an undirected graph, <i>false</i> for a directed graph.
	 */
	public Graph(boolean direction)
	{
		undirected = direction;
	}
	
	/**
	 * Creates a copy of the given graph.
	 */
	public Graph(Graph graph)
	{
		Vertex tempv;
		
		undirected = graph.undirected;
		nextVertexId = graph.nextVertexId;
		requiresSort = graph.requiresSort;
		
		VertexIterator viterator = graph.getVertexIterator();
		while (viterator.hasNext())
		{
			// Each vertex is cloned, so edits to the copy do not touch the source graph's
			// adjacency lists.
			tempv = (Vertex) viterator.nextVertex().clone();
			// The hook runs for every copied vertex whether or not validation is on, unlike
			// addVertex.
			validateVertex(tempv);
			// Vertices keep the source order, so the copied nextVertexId and requiresSort stay
			// accurate.
			vertices.addElement(tempv);
		}
	} // end of Graph constructor

	/**
	 * Returns a clone of this graph.
	 */
	public Object clone()
	{
		return new Graph(this);
	} // end of clone method

	/**
	 * Returns the number of Vertices in this graph.
	 */
	public int size()
	{
		return vertices.size();
	}
	
	/**
	 * Determines the next available vertex Id.
	 */
	public int getNextVertexId()
	{
		// Pre-increment means ids start at 1; addVertex raises the counter past any larger id, so
		// fresh ids never collide with added ones.
		return ++nextVertexId;
	} // end of getNextVertexId method
	
	/**
	 * Returns an iterator that can be used to iterate through the vertices of this graph.
	 */
	public VertexIterator getVertexIterator()
	{
		return new VertexIterator(vertices);
	} // end of getVertexIterator method

	public void setValidationRequired(boolean value)
	{
		requiresValidation = value;
	}
	
	public boolean isValidationRequired()
	{
		return requiresValidation;
	}
	
	/**
	 * Insert an unoriented edge into the graph.  The vertices refered to by both 
	 * of the edges must already exist.
	 */
	public void addEdge(Edge edge)
	{
		addEdge(getVertex(edge.v0), getVertex(edge.v1));
	}

	public void addEdge(int v0, int v1)
	{
		addEdge(getVertex(v0), getVertex(v1));
	}
	
	/**
	 * Insert an unoriented edge into the graph.
	 */
	public void addEdge(Vertex v0, Vertex v1)
	{
		// don't allow self references
		if (v0 == v1) return;
		
		// Only when validation is on is a duplicate rejected; otherwise a second adjacency to the
		// same id is appended.
		if (requiresValidation && edgeExists(v0, v1))
			throw new GraphException("The edges connecting vertex " + v0.getIdentifier() + " and " + v1.getIdentifier() + " already exists.");		
		
		
		// Any failure while adding adjacencies is swallowed; an undirected edge could then be left
		// one-sided.
		try
		{
			v0.addAdjacency(v1.getIdentifier(), (short) 0);

			if (undirected)	v1.addAdjacency(v0.getIdentifier(), (short) 0);
			
		} //end try
		
		catch (Exception ex) {}
		
	} // end of addEdge method			
	
	/**
	 * Remove the undirected edge connecting two vertices given an edge.  Returns
	 * normally if the edge does not exist.
	 */
	public void removeEdge(Edge edge)
	{
		removeEdge(getVertex(edge.v0), getVertex(edge.v1));
	}

	public void removeEdge(int v0, int v1)
	{
		removeEdge(getVertex(v0), getVertex(v1));
	}

	/**
	 * Remove the undirected edge connecting two vertices.  Returns
	 * normally if the vertices or edge do not exist.
	 */
	public void removeEdge(Vertex v0, Vertex v1)
	{
		// edgeExists also checks both vertices belong to this graph, so foreign vertices are
		// silently ignored.
		if (edgeExists(v0, v1))
		{
			v0.removeAdjacency(v1.getIdentifier());
			if (undirected)	v1.removeAdjacency(v0.getIdentifier());
		} // end if

	} // end of removeEdge method

	/**
	 * Generates all edges associated with this graph.  Returns an EdgeIterator,
	 * the iterator object used to traverse a vector of edges.
	 */
	public EdgeIterator getEdges()
	{
		// The capacity is only a starting size; an undirected graph yields about half as many
		// edges as adjacency entries.
		Vector edges = new Vector(vertices.capacity());
		Vertex vertex;
		
		//clear the flags; adjacencies already passed over get marked black
		resetFlags();
		
		VertexIterator viterator = getVertexIterator();
		while (viterator.hasNext())
		{
			vertex = viterator.nextVertex();
			AdjacencyIterator aiterator = new AdjacencyIterator(vertex);
			while (aiterator.hasNext())
			{
				Adjacency adj = aiterator.nextAdjacency();
				// BLACK marks an adjacency already reported, so each undirected edge is emitted
				// once, from whichever end is met first.
				if ((adj.flag & Adjacency.BLACK) == 0)
				{
					edges.addElement(new Edge(vertex.getIdentifier(), adj.id));
					// Marking the reverse adjacency stops the same undirected edge from being
					// emitted again from the other end.
					if (undirected) getVertex(adj.id).getAdjacency(vertex.getIdentifier()).flag |= Adjacency.BLACK;
					adj.flag |= Adjacency.BLACK;
				} // end if
			} // end while
		} // end while

		// remove the temporary colors uses to prevents a duplicate edge from
		// being added.
		resetFlags();
		
		// return an iterator based upon the detected edges
		return new EdgeIterator(edges);
		
	} // end of getEdges method
	
	/**
	 * Inserts a vertex into the graph.  Will duplicate an already existing vertex
	 * if it is already known by the graph (same vertex created twice).
	 * If validation is turned on, then if a vertex already exists with the same identifier
	 * a GraphException will be thrown and the vertex not added to the graph.
	 */
	public void addVertex(Vertex v)
	{
		// contains uses equals, so duplicates are detected only as far as Vertex.equals defines
		// them.
		if (requiresValidation && vertices.contains(v))
			throw new GraphException("The vertex " + v + " already exists in this graph.");
			
		if (requiresValidation)
			validateVertex(v);

		vertices.addElement(v);
		// Keeps the counter at or above every id in use, so later getNextVertexId values are
		// unused.
		if (v.getIdentifier() > nextVertexId)
			nextVertexId = v.getIdentifier();
		// Appending breaks the id order that binary lookup relies on, so the next lookup must sort
		// first.
		requiresSort = true;

	} // end of addVertex method

	/**
	 * Inserts a vertex into the middle of an edge.  Removes the existing edge and creates two
	 * new edges, one connecting the first vertex to the inserted vertex and one connecting the 
	 * inserted vertex and the last vertex.  Edge and vertex are both validated.
	 */
	public void insertVertexAlongEdge(Vertex insert, Edge edge)
	{
		// if the edge does not exist then just insert the vertex into the graph
		if (edgeExists(edge))
		{
			// The old edge must be gone before the new ones are added, else validation could
			// reject a split.
			removeEdge(edge);
			addVertex(insert);
			
			// add the two new edges resulting from the split
			addEdge(edge.v0, insert.getIdentifier());
			// Both new edges use ids, so the inserted vertex must already be in the graph, which
			// addVertex ensured.
			addEdge(insert.getIdentifier(), edge.v1);
		}
		
		else
			addVertex(insert);
			
	} // end of insertVertexAlongEdge method	
	
	/**
	 * Removes a list of vertices defined by the given vector iterator.
	 */
	public void removeVertices(VertexIterator vi)
	{
		// The iterator must not be over this graph's own vector, since removal would shift
		// elements under it.
		while (vi.hasNext())
		{
			Vertex v = vi.nextVertex();
			removeVertex(v);
		}
	} // end of removeVertices method

	/**
	 * Ensures that the vertex storage can hold at least the given number of vertices.
	 * @param size The minimum capacity.
	 */
	public void ensureCapacity(int size)
	{
		vertices.ensureCapacity(size);
	} // end of ensureCapacity method
	
	
	/**
	 * Removes all vertices from this graph.  
	 */
	public void removeAllVerticies()
	{
		// Iterates over a copy because removeVertex shrinks the live vector during the loop.
		removeVertices(new VertexIterator((Vector) vertices.clone()));
	}

	/**
	 * Removes the given vertex from the graph.
	 * @param vertexId Id of the vertex to delete.
	 */
	public void removeVertex(int vertexId)
	{
		// find the vertex by the given id
		Vertex v = getVertex(vertexId);
		
		//delete all edges to this vertex
		removeVertexEdges(v);
		
		// remove this from the to list
		vertices.removeElement(v);	
	}
	
	/**
	 * Removes the given vertex from the graph.
	 */
	public void removeVertex(Vertex v)
	{
		//delete all edges to this vertex
		removeVertexEdges(v);
		
		// remove this from the to list
		vertices.removeElement(v);
	}

	/**
	 * Disintegrates or deletes a vertex fromm the graph.  A broker vertex having
	 * two adjacencies is considered to be an intermediate node in the flow of
	 * information.  The adjacencies are the source and destination of the information,
	 * and the intermediate node helps propagate this information.  When this vertex
	 * is deleted, we must directed the source around the old destination to the destination
	 * that was at the other end of the old destination.  When this is done then all the
	 * existing vertices have no concept of the now deleted vertex, and can function
	 * as if it never existed.  The problem is that reconnecting the source to the destination
	 * adds an adjacency to a vertex that previously had n adjacencies with n+1 adjacencies.  When
	 * this is done then the vertex may not get properly disintegrated when the algorithm
	 * attempts to disintegrate this node.   For example, disintegrating a vertex in a 3D graph
	 * having two broker nodes, will cause the first broker vertex to have three adjacencies,
	 * two pointing toward the source and one pointing toward the second broker.  If we
	 * disintegrate the first broker and connect the source around, when we attempt
	 * to disintegrate the second broker it will inadequatly disintegrate this node.  To
	 * prevent this from occurring during disintegration, we must disintegrate all vertices
	 * with one go or we must disintegrate only the effected area of the graph.
	 */
	public void removeVertex(Vertex v, boolean disinegrate)
	{		
		Adjacency a1, a2;
		
		//if broker then disintegrate the node with the two adjacencies
		if (disinegrate && (v.size() == 2))
		{
			// Only the first two adjacencies are joined; with disintegration off or any other
			// count no bypass edge is added.
			a1 = v.getAdjacencyByIndex(0);
			a2 = v.getAdjacencyByIndex(1);

			// Neighbours that are already linked need no new edge.
			if (!edgeExists(new Edge(a1.id, a2.id))) addEdge(a1.id,a2.id);
		}
		
		removeVertex(v);
		
	} // end of removeVertex method

	
	/**
	 * Merges two vertices into a single vertex.  Copied all of the edges
	 * of the second vertex to the first vertex, and then deletes the
	 * second vertex.
	 * @param v1 The first (destination) vertex.
	 * @param v2 The second (source) vertex.
	 */
	public void mergeVertices(Vertex v1, Vertex v2)
	{
		Adjacency adj2;
		
		// copy all of the adjacencies from one node to the other
		for (int i = 0; i < v2.size(); i++)
		{
			// v2.size() is re-read each pass; addEdge can add an entry to v2 when v1 is already
			// adjacent to it.
			adj2 = v2.getAdjacencyByIndex(i);
			try
			{
				// Duplicate edges are skipped through the swallowed exception; an edge to v1
				// itself is ignored as a self loop.
				addEdge(v1.getIdentifier(), adj2.id);
			}
			catch (Exception ex) {}
		} // end for

		// delete vertex v2
		removeVertex(v2);
		
	} // end of mergeVertices
	
	/**
	 * Returns <i>true</i> if this graph is undirected.
	 */
	public boolean isUndirected()
	{
		return undirected;
	}

	/**
	 * Converts a directed graph into an undirected graph.  For every adjacency
	 * the reverse edge is added as well.
	 * If this graph is already undirected, then does nothing.
	 */
	public void makeUndirected()
	{
		if (!undirected)
		{
			// Iterates a copy because addEdge mutates the adjacency lists being walked.
			Graph trecord = new Graph(this);
			VertexIterator viterator = trecord.getVertexIterator();
			Vertex vertex1;
			Adjacency adj1;
			while (viterator.hasNext())
			{
				vertex1 = viterator.nextVertex();
				AdjacencyIterator aiterator = new AdjacencyIterator(vertex1);
				while (aiterator.hasNext())
				{
					adj1 = aiterator.nextAdjacency();
					try
					{
						// An existing reverse edge throws under validation and is skipped; without
						// validation duplicates may be added.
						addEdge(new Edge(adj1.id, vertex1.getIdentifier()));
					}
					catch (Exception ex) {}
				}
			}
			
			// Set only after the loop, so each addEdge still adds a single direction while
			// converting.
			undirected = true;
		}
	}

	/**
	 * Determines if an edge exists between two vertices.
	 */
	public boolean edgeExists(Edge edge)
	{
		try
		{
			// An unknown vertex id throws in getVertex and is reported as no edge.
			return edgeExists(getVertex(edge.v0), getVertex(edge.v1));
		}
		catch (Exception ex) { }

		return false;
	}
	
	/**
	 * Determines if an edge exists between two vertices.
	 */
	public boolean edgeExists(Vertex v0, Vertex v1)
	{
		// In an undirected graph an edge counts only if both directions are present.
		boolean found = vertices.contains(v0) && vertices.contains(v1) && v0.containsAdjacency(v1.getIdentifier());
		if (found && undirected)
		{
			found = v1.containsAdjacency(v0.getIdentifier());
		}
		
		return found;
		
	} // end of edgeExists method

	/**
	 * Clears the specified vertex of all edge pointers or edges connecting the
	 * specified vertex to the rest of the graph.
	 */
	public void removeVertexEdges(Vertex v0)
	{		

		// when undirected loop through each adjacent and remove their reference of v0
		if (undirected)
		{
			// loop through each adjacency and remove their reference of this
			AdjacencyIterator viterator = new AdjacencyIterator(v0);
			// Each neighbour must be looked up by id, so every adjacency id is assumed to name a
			// live vertex.
			while (viterator.hasNext())
			{
				Adjacency adj = viterator.nextAdjacency();
				getVertex(adj.id).removeAdjacency(v0.getIdentifier());			
			} // end while
		} // end undirected

		// otherwise find each vertex and see if it points to v0
		else
		{
			// find all vertices that have an adjacency to v0
			VertexIterator viterator = new VertexIterator(vertices);
			// A directed graph keeps no reverse links, so every vertex must be scanned for
			// pointers to v0.
			while (viterator.hasNext())
			{
				Vertex vertex = viterator.nextVertex();
				
				// if the vertex has an adjacency to v0 then remove the adjacency
				if (vertex.containsAdjacency(v0.getIdentifier()))
				{
					vertex.removeAdjacency(v0.getIdentifier());
				} // end if
			} // end while
			
		} // end else
		
		//now delete this entire vertex from the graph
		v0.removeAllElements();
		
		// remove this from the to list
		vertices.removeElement(v0);

	} // end of removeVertexEdges method

	/**
	 * Returns the vertex stored at the given position.
	 * @param index A valid index of a vertex in this graph.
	 */
	public final Vertex getVertexByIndex(int index)
	{
		return (Vertex) vertices.elementAt(index);
	}

	/**
	 * Determines the position of a vertex in the graph based upon its vertex id number.
	 * If the vertex does not exist then a negative value is returned.
	 */
	public int getIndexByVertex(int vertexId)
	{
		// Sorting is deferred until a lookup needs it, so a run of additions costs a single sort.
		if (requiresSort)
		{
			ArrayUtilities.sort(vertices, new VertexComparator());
			requiresSort = false;
		}
		
		// A temporary vertex serves as the search key; only its id matters to VertexComparator.
		return ArrayUtilities.findIndex(new Vertex(vertexId), vertices, new VertexComparator());
	}
	
	/**
	 * Searches through all vertices.
	 * @param vertexId Id of vertex to retrieve.
	 * @throws GraphException Thrown if the vertex is not found.
	 */
	public Vertex getVertex(int vertexId)
	{
		// Sorting inside lookup reorders the vector, so indexes taken before any addVertex may no
		// longer be valid.
		int index = getIndexByVertex(vertexId);

		if (index >= 0) 
			return (Vertex) vertices.elementAt(index);
		else 
			throw new GraphException("The vertex " + vertexId + " is not in this graph.");

	}
	
	/**
	 * Clears all color flags used to traverse the graph.
	 */
	public void resetFlags()
	{
		VertexIterator viterator = getVertexIterator();
		while (viterator.hasNext())
			viterator.nextVertex().setAllFlags((short) Adjacency.WHITE);
	}

	/**
	 * This method exists to be overridden by sub classes to do special validation when
	 * adding a vertex to a graph.
	 */
	public void validateVertex(Vertex v) {} // end of validateVertex method
	
} // end of Graph class
